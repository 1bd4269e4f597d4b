// Stands in for AndroidX's ActivityResultLauncher: its registry, key and contract.
package unnamed;

public class ResultLauncher {
    public final ResultRegistry registry;
    public final String key;
    public final PermissionsContract contract;

    public ResultLauncher(ResultRegistry registry, String key, PermissionsContract contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }
}
