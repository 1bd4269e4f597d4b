// Stands in for AndroidX's RequestMultiplePermissions contract: turns the answer into permission -> granted.
package unnamed;

import java.util.LinkedHashMap;

public class PermissionsContract {
    public PermissionsContract(int index) {
    }

    public Object parseResult(String[] permissions, int[] grantResults) {
        LinkedHashMap<String, Boolean> granted = new LinkedHashMap<>();
        for (int k = 0; k < permissions.length; k++) granted.put(permissions[k], grantResults[k] == 0);
        return granted;
    }
}
