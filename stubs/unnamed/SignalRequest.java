// Stands in for LiveKit's protobuf SignalRequest, with its leave case.
package unnamed;

public class SignalRequest {
    public LeaveRequest leave;

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new SignalRequest());
    }

    public static void setLeave(SignalRequest request, LeaveRequest leave) {
        request.leave = leave;
    }
}
