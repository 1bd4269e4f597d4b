// Stands in for LiveKit's protobuf LeaveRequest: what follows the leave, and why.
package unnamed;

public class LeaveRequest {
    public String action;
    public String reason;

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new LeaveRequest());
    }

    public static void disableReconnect(LeaveRequest request) {
        request.action = "DISCONNECT";
    }

    public static void setClientInitiated(LeaveRequest request) {
        request.reason = "CLIENT_INITIATED";
    }
}
