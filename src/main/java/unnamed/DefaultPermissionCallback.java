package unnamed;

/**
 * 权限申请流程的默认回调：不处理任何结果
 */
public class DefaultPermissionCallback {
}
