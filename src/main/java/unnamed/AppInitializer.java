/*
 * Holds static tables that group Android runtime permissions under group keys or single-permission
 * keys, with HTML rationale text for each key, and requests them from an activity in one of three
 * ways: all at once, one result per permission, or key by key in sequence. The sequential path
 * first drops keys already granted and resets the shared static index. Before each step it posts a
 * CallEventMessage carrying the next key's rationale on EventBus, and requestPermissionsInOrder
 * advances index until the list is used up. Status helpers check grants with PermissionChecker and
 * map permissions to display labels and dialog icons. initAutoPermission configures
 * PermissionFixManager once with the auto-permission entries.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;

import com.beauty.callshow.R;
import com.test.rommatch.entity.AutoPermission;
import com.obraren.callshow.base.CallShowApplication;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 应用初始化工具类，负责权限管理、app初始化功能
 */
public class AppInitializer {

    /**
     * Position of the next key to request in the list passed to requestPermissionsInOrder. It is
     * shared by every sequential request, so the methods that start a chain reset it to 0 before
     * the first step, and the chain advances it after reading each key.
     */
    public static int index = 0;
    /**
     * Maps each permission-group name to the permissions it covers; it is flattened by
     * getAllPermissions and the request-all methods, and looked up by requestPermissionGroup and
     * isGroupGranted. HashMap iteration is not insertion order, so sequential requests follow hash
     * order.
     */
    public static Map<String,List<String>> groupPermissions = new HashMap<>(10);
    /**
     * Keys requested when ChannelUtil.isNewSystem() is true: the storage group plus
     * READ_PHONE_STATE used as its own key.
     */
    public static Map<String,List<String>> fullPermissions = new HashMap<>(10);
    /**
     * Keys requested otherwise: only the storage group. It holds the same list instance as the
     * storage entry of groupPermissions and fullPermissions, so changing one list changes all
     * three.
     */
    public static Map<String,List<String>> basicPermissions = new HashMap<>(10);
    /**
     * HTML rationale text, keyed exactly like the maps above; the sequential flow posts the entry
     * for the key about to be requested.
     */
    public static Map<String,String> permissionDescriptions = new HashMap<>(10);

    /**
     * Used inside the anonymous callback in requestPermissionsInOrder to read the shared position
     * after the previous step has already advanced it.
     */
    public static int getIndex(){
        return index;
    }
  
    /**
     * Returns the raw map, so callers cast values back to String.
     */
    public static Map getDescriptions(){
        return permissionDescriptions;
    }

    /**
     * Read once during class initialization, so the application instance must exist before this
     * class is first touched.
     */
    public static boolean storeCheckHide = CallShowApplication.getCallShowApplication().isStoreCheckHide();

    static {
    
        // Storage group: external read and write permissions.
        List<String> perms1 = new ArrayList<>();
        perms1.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        perms1.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        groupPermissions.put(Manifest.permission_group.STORAGE,perms1);
    
        basicPermissions.put(Manifest.permission_group.STORAGE,perms1);
    
        // READ_PHONE_STATE stands alone under its own permission name as key; that name contains
        // no "group", so the sequential flow checks and requests it as a single permission.
        List<String> perms = new ArrayList<>();
        perms.add(Manifest.permission.READ_PHONE_STATE);
    
        fullPermissions.put(Manifest.permission_group.STORAGE,perms1);
        fullPermissions.put(Manifest.permission.READ_PHONE_STATE,perms);
    
        permissionDescriptions.put(Manifest.permission_group.STORAGE,"<b>存储权限使用说明</b><br>用于数据存储，来电秀视频/音乐等保存到手机");
        permissionDescriptions.put(Manifest.permission.READ_PHONE_STATE,"<b>设备信息权限使用说明</b><br>用于设备标识码进行身份验证，以便进行个性化服务等");
    
    
    
        // Phone group: five permissions, plus two more from Android O, giving 5 or 7 entries. With
        // storage's 2 and contacts' 3, getAllPermissions yields 10 or 12 names.
        List<String> perms2 = new ArrayList<>();
        perms2.add(Manifest.permission.READ_CALL_LOG);
        perms2.add(Manifest.permission.WRITE_CALL_LOG);
        perms2.add(Manifest.permission.READ_PHONE_STATE);
        perms2.add(Manifest.permission.CALL_PHONE);
        perms2.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            perms2.add(Manifest.permission.READ_PHONE_NUMBERS);
            perms2.add(Manifest.permission.ANSWER_PHONE_CALLS);
        }
        
        groupPermissions.put(Manifest.permission_group.PHONE,perms2);
        permissionDescriptions.put(Manifest.permission_group.PHONE,"<b>拨打电话权限使用说明</b><br>用于来电秀功能的接听或挂断等功能");
    
    
    
        // Contacts group: accounts plus contact read and write.
        List<String> perms3 = new ArrayList<>();
        perms3.add(Manifest.permission.GET_ACCOUNTS);
        perms3.add(Manifest.permission.READ_CONTACTS);
        perms3.add(Manifest.permission.WRITE_CONTACTS);
        groupPermissions.put(Manifest.permission_group.CONTACTS,perms3);
        permissionDescriptions.put(Manifest.permission_group.CONTACTS,"<b>通讯录权限使用说明</b><br>用于来电秀音频铃声功能，修改通讯录中联系人的默认铃声");
        
        index = 0;
    
    }
    
    
    /**
     * 初始化自动权限工具
     * @param context Context应用上下文
     */
    public static void initAutoPermission(Context context) {
        // Configures PermissionFixManager only while it reports itself uninitialized, so later
        // calls do nothing. The popup cannot be cancelled, dismisses itself, and carries the
        // entries from buildAutoPermissions plus the channel and the stored oaid.
        if (!PermissionFixManager.getInstance().isInitialized()) {
            DownloadPopupConfig popupConfig = new DownloadPopupConfig.PopupConfigBuilder()
                    .setCancelable(false)
                    .setAutoDismiss(true)
                    .setPosId("15251")
                    .setChannel(ChannelUtil.getChannel())
                    .setOaid(CallShowSettings.getString("oaid"))
                    .setType(0)
                    .setPermissions(buildAutoPermissions())
                    .build();
        
            PermissionFixManager.getInstance().init(context, popupConfig);
        }
    }

    /**
     * 是否存在未开启且无需展示权限说明的权限
     *
     * @param activity 宿主活动
     * @return true存在，false不存在
     */
    public static boolean hasUngrantedPermissions(Activity activity) {
        // True when at least one permission is both ungranted and without a showable rationale, as
        // computed by getUngrantedPermissions.
        List<String> permissions = getUngrantedPermissions(activity);
        return permissions != null && !permissions.isEmpty();
    }
    
    /**
     * 构建自动权限设备对应的需申请权限列表
     *
     * @return permissions 申请列表
     */
    public static Map<Integer, AutoPermission> buildAutoPermissions() {
        // Builds six entries, each keyed by the same integer passed to setType and given an icon
        // and a display title. A new AutoPermission is created for each entry, so no two entries
        // share an object.
        Map<Integer, AutoPermission> permissions = new HashMap<>();
    
        AutoPermission permission = new AutoPermission();
        permission.setType(1);
        permission.setIconRes(R.mipmap.ic_permission_floatwindow);
        permission.setTitle("展示来电视频");
        permissions.put(1, permission);
    
        permission = new AutoPermission();
        permission.setType(31);
        permission.setIconRes(R.mipmap.ic_permission_set_ring);
        permission.setTitle("修改手机来电铃声");
        permissions.put(31, permission);
    
        permission = new AutoPermission();
        permission.setType(32);
        permission.setIconRes(R.mipmap.ic_permission_loacksrc);
        permission.setTitle("锁屏展示来电秀");
        permissions.put(32, permission);
    
        permission = new AutoPermission();
        permission.setType(100);
        permission.setIconRes(R.mipmap.ic_permission_background_jump);
        permission.setTitle("允许后台弹出界面");
        permissions.put(100, permission);
    
        permission = new AutoPermission();
        permission.setType(3);
        permission.setIconRes(R.mipmap.ic_permission_autostart);
        permission.setTitle("保持来电秀正常启动");
        permissions.put(3, permission);
    
        permission = new AutoPermission();
        permission.setType(2);
        permission.setIconRes(R.mipmap.ic_permission_notify);
        permission.setTitle("读取来电通知");
        permissions.put(2, permission);
    
        return permissions;
    }

    /**
     * 发起添加权限请求
     * @param activity
     * @param callback
     */
    public static void requestRequiredPermissions(AppCompatActivity activity, SimpleCallback callback) {
        // Picks the key set by system type; the full set adds READ_PHONE_STATE to the storage
        // group. Keys, not permission names, go into this list.
        List permList = new ArrayList();
        if (ChannelUtil.isNewSystem()) {
            permList.addAll(fullPermissions.keySet());
        } else {
            permList.addAll(basicPermissions.keySet());
        }
        // The early check passes the keys themselves to areAllGranted. The loop below re-checks
        // them with group awareness before anything is requested.
        if ((permList == null || permList.isEmpty()) || areAllGranted(permList, activity)) {

            if (callback != null) {
                callback.onGranted();
            }
            return;
        } else {
            Iterator<String> it = permList.iterator();
            while (it.hasNext()) {
                String group = it.next();
                // 分组权限需检查组内全部权限
                if (group.contains("group")) {
                    if (isGroupGranted(group, activity))
                        it.remove();
                } else {
                    if (isPermissionGranted(group, activity))
                        it.remove();
                }
            }

            // If filtering left nothing, report success without showing any dialog.
            if (permList.isEmpty()) {
                if (callback != null) {
                    callback.onGranted();
                }
                return;
            }
            
            // Resets the shared position and posts the first key's rationale before the request
            // starts, so the UI shows text for the key about to be asked.
            index = 0;
            EventBus.getDefault().post(new CallEventMessage(601, permissionDescriptions.get(permList.get(index))));
    
            requestPermissionsInOrder(permList, activity, callback);
        }
    }
    
    
    /**
     * 获取所有需要申请的权限
     *
     * @return
     */
    public static List<String> getAllPermissions() {
        // Flattens every group's list into one list of permission names in HashMap key order. No
        // name appears in two groups, so the result has no duplicates.
        List<String> allPermissions = new ArrayList<>();
        for (String key : groupPermissions.keySet()) {
            allPermissions.addAll(groupPermissions.get(key));
        }
        return allPermissions;
    }
    
    /**
     * 判断是否开启指定权限
     *
     * @param permName 权限名
     * @return true已开启，false未开启
     */
    public static boolean isPermissionGranted(String permName, Context context) {
        // Below Android M runtime permissions do not exist, so every permission counts as granted.
        // From M on only PERMISSION_GRANTED passes, so both a plain denial and an app-op denial
        // count as not granted.
        int checkResult = PermissionChecker.checkSelfPermission(context, permName);
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || PermissionChecker.checkSelfPermission(context, permName) == PermissionChecker.PERMISSION_GRANTED;
    }
    
    /**
     * 请求指定权限，任意一个被拒绝则回调拒绝
     *
     * @param permission
     */
    public static void requestPermissions(String[] permission, final FragmentActivity activity, final SimpleCallback callback) {
        // Asks for all the given permissions in one request. The subscriber gets one combined
        // Boolean, mapped to onGranted or onDenied, and a stream error is treated as a denial. A
        // null callback just discards the result.
        PermissionRequester requester = new PermissionRequester(activity);
        requester.permissions(permission)
                .subscribe(granted -> {
                    if (callback != null) {
                        if (granted.booleanValue()) {
                            callback.onGranted();
                        } else {
                            callback.onDenied();
                        }
                    }
                }, error -> {
                    if (callback != null) {
                        callback.onDenied();
                    }
                });
    }
    
    /**
     * 申请指定的分组权限
     *
     * @param gpKey    groupPermission
     * @param activity 宿主活动
     */
    public static void requestPermissionGroup(String gpKey, final FragmentActivity activity, final SimpleCallback callback) {
        // An unknown or empty group key issues no request and never invokes the callback, so
        // callers that wait on the callback must pass a key present in groupPermissions.
        List<String> itemKeys = groupPermissions.get(gpKey);
        if (itemKeys != null && !itemKeys.isEmpty()) {
            String[] permItems = new String[itemKeys.size()];
            itemKeys.toArray(permItems);
            PermissionRequester requester = new PermissionRequester(activity);
            requester.permissions(permItems)
                    .subscribe(granted -> {
                        if (callback != null) {
                            if (granted.booleanValue()) {
                                callback.onGranted();
                            } else {
                                callback.onDenied();
                            }
                        }
                    }, error -> {
                        if (callback != null) {
                            callback.onDenied();
                        }
                    });
        }
    }
    
    /**
     * 申请所有的权限
     *
     * @param callback 回调
     */
    public static void requestAllPermissions(final FragmentActivity activity, final SimpleCallback callback) {
        // Flattens all groups and reports onGranted at once when everything is already granted.
        // Otherwise it asks for every name in one request and reports a single combined result.
        List<String> permItems = new ArrayList<>();
        for (String permKet : groupPermissions.keySet()) {
            permItems.addAll(groupPermissions.get(permKet));
        }
        if ((permItems != null && !permItems.isEmpty()) && !areAllGranted(permItems, activity)) {
            String[] items = new String[permItems.size()];
            permItems.toArray(items);
            PermissionRequester requester = new PermissionRequester(activity);
            requester.permissions(items)
                    .subscribe(granted -> {
                        if (callback != null) {
                            if (granted.booleanValue()) {
                                callback.onGranted();
                            } else {
                                callback.onDenied();
                            }
                        }
                    }, error -> {
                        if (callback != null) {
                            callback.onDenied();
                        }
                    });
            return;
        } else {
            if (callback != null) {
                callback.onGranted();
            }
        }
    }
    
    /**
     * 申请所有的权限
     *
     * @param callback 回调
     */
    public static void requestPermissionsSequentially(final FragmentActivity activity, final SimpleCallback callback) {
        // Works on group keys only; each one contains "group", so the loop below removes groups
        // whose members are all granted.
        final List<String> permItems = new ArrayList<>(groupPermissions.keySet());
        if ((permItems != null && !permItems.isEmpty()) && !areAllGranted(permItems, activity)) {
            //先移除已拥有的权限
            Iterator<String> it = permItems.iterator();
            while (it.hasNext()) {
                String group = it.next();
                // 分组权限需检查组内全部权限
                if (group.contains("group")) {
                    if (isGroupGranted(group, activity))
                        it.remove();
                } else {
                    if (isPermissionGranted(group, activity))
                        it.remove();
                }
            }

            // If nothing is left, report success without a dialog. Otherwise reset the shared
            // position, post the first remaining group's rationale and pass the list to
            // requestPermissionsInOrder, whose callback receives the outcome of the last group
            // only.
            if (permItems.isEmpty()) {
                if (callback != null) callback.onGranted();
                return;
            }
            
            index = 0;
            EventBus.getDefault().post(new CallEventMessage(601, permissionDescriptions.get(permItems.get(index))));
            
            requestPermissionsInOrder(permItems, activity, callback);
            return;
        } else {
            if (callback != null) callback.onGranted();
        }
    }

    /**
     * 逐个申请权限，每个权限的结果分别回调并上报
     *
     * @param callback
     */
    public static void requestPermissionsWithCallback(final FragmentActivity activity, final String positionId, final PermissionResultListener callback) {
        // Flattens every group and, if anything is missing, requests the names with
        // permissionsEach, so the subscriber runs once per emitted result. When nothing is missing
        // the listener gets onGrantedResult(null), so listeners must accept null.
        List<String> permItems = new ArrayList<>();
        for (String permKey : groupPermissions.keySet()) {
            permItems.addAll(groupPermissions.get(permKey));
        }
        if ((permItems != null && !permItems.isEmpty()) && !areAllGranted(permItems, activity)) {
            // 逐个申请权限，此方法需应用层进行回调的处理
            String[] permissions = new String[permItems.size()];
            permItems.toArray(permissions);
            new PermissionRequester(activity)
                    .permissionsEach(permissions)
                    .subscribe(premResult -> {
                        // Each result goes to the listener and is tracked with positionId and the
                        // permission name. The two flags are (true,false) for granted,
                        // (false,false) for denied while a rationale can still be shown, and
                        // (false,true) for denied without one.
                        if (callback == null)
                            return;
                        
                        if (premResult.granted) {
                            callback.onGrantedResult(premResult);
                            AnalyticsTracker.trackStartPermission(positionId, premResult.name, true, false);
                        } else if (premResult.shouldShowRequestPermissionRationale) {
                            callback.onDeniedResult(premResult);
                            AnalyticsTracker.trackStartPermission(positionId, premResult.name, false, false);
                        } else {
                            callback.onDeniedResult(premResult);
                            AnalyticsTracker.trackStartPermission(positionId, premResult.name, false, true);
                        }
                    });
        } else {
            if (callback != null) {
                callback.onGrantedResult(null);
            }
        }
    }
    
    /**
     * 判断指定的组权限是否全部开启
     *
     * @param gpKey groupPermission
     * @return true已开启，false未开启
     */
    public static boolean isGroupGranted(String gpKey, Context context) {
        // Returns true for a key that is not in groupPermissions or maps to an empty list. For
        // example, READ_PHONE_STATE is not a group key here, so isGroupGranted(READ_PHONE_STATE)
        // is true whatever the actual grant.
        List<String> itemKeys = groupPermissions.get(gpKey);
        if (itemKeys != null && !itemKeys.isEmpty()) {
            return areAllGranted(itemKeys, context);
        } else {
            return true;
        }
    }
    
    /**
     * 获取未开启且无需展示权限说明的权限列表
     *
     * @return 权限names, 或 空列表
     */
    public static List<String> getUngrantedPermissions(Activity activity) {
        // A null activity yields an empty list, never null.
        List<String> permissions = new ArrayList<>();
        if (activity == null) {
            return permissions;
        }
        List<String> permKeys = getAllPermissions();
        for (String permission : permKeys) {
            // Grant state is checked against the application context, while the rationale question
            // needs the activity. A false rationale for an ungranted permission covers both the
            // never-asked case and the don't-ask-again case, so both land in the list.
            int checkResult = PermissionChecker.checkSelfPermission(CallShowApplication.getContext(), permission);
            if (checkResult != PermissionChecker.PERMISSION_GRANTED) {
                boolean neverAsk = !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                if (neverAsk) {
                    permissions.add(permission);
                }
            }
        }
        return permissions;
    }
    
    /**
     * 获取权限说明对应的图标资源id
     *
     * @param permissionDesc
     * @return
     */
    public static int getPermissionIconRes(String permissionDesc) {
        // Maps a label from getPermissionLabel to a dialog icon, defaulting to the phone icon. The
        // labels listed just before default, the unknown label and any other text all fall through
        // to that default; for example "修改联系人" gives ic_permission_dialog_contract. A null
        // argument throws NullPointerException from the String switch.
        int imgRes = R.mipmap.ic_permission_dialog_phone;
        switch (permissionDesc) {
            case "存储":
                imgRes = R.mipmap.ic_permission_dialog_storage;
                break;
            case "修改联系人":
            case "读取联系人":
                imgRes = R.mipmap.ic_permission_dialog_contract;
                break;
            case "获取手机信息":
                imgRes = R.mipmap.ic_permission_dialog_phone;
                break;
            case "读写通话记录":
                imgRes = R.mipmap.ic_permission_dialog_call;
                break;
            case "发送短信":
            case "拨打电话":
            case "读取手机账户":
            case "定位":
            case "访问日历":
            case "使用相机":
            case "录音":
            default:
                break;
        }
        return imgRes;
    }

    /**
     * 逐个申请所有权限，全部返回结果后统一回调
     *
     * @param activity 宿主活动
     * @param callback 回调
     */
    public static void requestAllPermissionsForResult(final FragmentActivity activity, final PermissionCallback callback) {
        if (groupPermissions == null) {
            return;
        }
        List<String> permItems = new ArrayList<>();
        for (String permKey : groupPermissions.keySet()) {
            permItems.addAll(groupPermissions.get(permKey));
        }
        if (!permItems.isEmpty() && !areAllGranted(permItems, activity)) {
            // Collects one code per result: 0 for granted, 1 for denied with a rationale, -1 for
            // denied without one. The callback fires once the map holds total entries, one per
            // requested name, including names that were already granted.
            final Map<PermissionResult, Integer> results = new HashMap<>();
            final int total = permItems.size();
            String[] permissions = new String[total];
            permItems.toArray(permissions);
            new PermissionRequester(activity)
                    .permissionsEach(permissions)
                    .subscribe(premResult -> {
                        boolean neverAsk = false;
                        // 0: 已开启, 1: 已拒绝, -1: 不再询问
                        if (premResult.granted) {
                            results.put(premResult, 0);
                        } else if (premResult.shouldShowRequestPermissionRationale) {
                            results.put(premResult, 1);
                        } else {
                            results.put(premResult, -1);
                        }
                        // Precedence is: any -1 gives onNeverAskAgain, otherwise any 1 gives
                        // onDenied, otherwise onGranted. For example, codes {0, 1, -1} yield
                        // onNeverAskAgain even though one of them was a plain denial.
                        if (callback != null && results.size() == total) {
                            boolean denied = false;
                            for (Integer result : results.values()) {
                                int value = result;
                                if (value == 1) {
                                    denied = true;
                                    continue;
                                }
                                if (value == -1) {
                                    neverAsk = true;
                                }
                            }
                            if (neverAsk) {
                                callback.onNeverAskAgain();
                            } else if (denied) {
                                callback.onDenied();
                            } else {
                                callback.onGranted();
                            }
                        }
                    }, error -> {
                        // A stream error reports onDenied without waiting for the remaining
                        // results.
                        if (callback != null) {
                            callback.onDenied();
                        }
                    });
            return;
        }
        // Reached when every name is already granted.
        if (callback != null) {
            callback.onGranted();
        }
    }

    /**
     * 一次性申请全部所需权限
     *
     * @param activity 宿主活动
     * @param callback 回调
     */
    public static void requestRequiredPermissionsTogether(final AppCompatActivity activity, final SimpleCallback callback) {
        // Flattens the full or basic set by system type: full gives the two storage names plus
        // READ_PHONE_STATE (3 names), basic gives the two storage names. It then requests them
        // together with one combined result, or reports onGranted at once if all are held.
        List<String> permItems = new ArrayList<>();
        if (ChannelUtil.isNewSystem()) {
            for (String permKey : fullPermissions.keySet()) {
                permItems.addAll(fullPermissions.get(permKey));
            }
        } else {
            for (String permKey : basicPermissions.keySet()) {
                permItems.addAll(basicPermissions.get(permKey));
            }
        }
        if (!permItems.isEmpty() && !areAllGranted(permItems, activity)) {
            String[] items = new String[permItems.size()];
            permItems.toArray(items);
            new PermissionRequester(activity)
                    .permissions(items)
                    .subscribe(granted -> {
                        if (callback != null) {
                            if (granted.booleanValue()) {
                                callback.onGranted();
                            } else {
                                callback.onDenied();
                            }
                        }
                    }, error -> {
                        if (callback != null) {
                            callback.onDenied();
                        }
                    });
            return;
        }
        if (callback != null) {
            callback.onGranted();
        }
    }
    
    
    /**
     * 权限申请顺序请求
     *
     * @param permItems  顺序的权限
     * @param activity   依附的activity
     * @param callback   回调
     */
    public static void requestPermissionsInOrder(final List<String> permItems, final FragmentActivity activity, final SimpleCallback callback) {
        // A null entry ends the chain as granted. The shared index must be inside the list when
        // this is called, and callback is invoked without a null check, so it must be non-null.
        if (permItems.get(index) == null) {
            callback.onGranted();
            return;
        }
        // Reads the key at the shared index and then advances it, so when any callback below runs,
        // index already points at the next key. Example with [storage group, READ_PHONE_STATE]:
        // step one reads 0 and sets 1; on its result 1 < 2, so the next rationale is posted and
        // the method recurses. Step two reads 1 and sets 2, and its result ends the chain because
        // 2 >= 2.
        final String currentReqPermission = permItems.get(index++);
        // Group keys go through requestPermissionGroup. Both outcomes continue to the next key, so
        // a denial does not stop the chain and only the last step's outcome reaches the caller's
        // callback.
        if (currentReqPermission.contains("group")) {
            requestPermissionGroup(currentReqPermission, activity, new SimpleCallback() {
                @Override
                public void onGranted() {
                    if (getIndex() >= permItems.size()) {
                        callback.onGranted();
                    } else {
                        // Posts the rationale of the key the next recursion will request, read
                        // through getDescriptions and cast back to String.
                        EventBus.getDefault().post(new CallEventMessage(601, (String) getDescriptions().get(permItems.get(getIndex()))));
                        requestPermissionsInOrder(permItems, activity, callback);
                    }
                }
                
                @Override
                public void onDenied() {
                    if (getIndex() >= permItems.size()) {
                        callback.onDenied();
                    } else {
                        EventBus.getDefault().post(new CallEventMessage(601, (String) getDescriptions().get(permItems.get(getIndex()))));
                        requestPermissionsInOrder(permItems, activity, callback);
                    }
                }
            });
        } else {
            // Single-permission keys are requested directly. Granted, denied and error all follow
            // the same continue-or-finish rule as groups, and an error at the last step is
            // reported as denied.
            PermissionRequester requester = new PermissionRequester(activity);
            requester.permissions(currentReqPermission)
                    .subscribe(granted -> {
                        if (granted.booleanValue()) {
                            if (index >= permItems.size()) {
                                callback.onGranted();
                            } else {
                                EventBus.getDefault().post(new CallEventMessage(601, permissionDescriptions.get(permItems.get(index))));
                                requestPermissionsInOrder(permItems, activity, callback);
                            }
                        } else {
                            if (index >= permItems.size()) {
                                callback.onDenied();
                            } else {
                                EventBus.getDefault().post(new CallEventMessage(601, permissionDescriptions.get(permItems.get(index))));
                                requestPermissionsInOrder(permItems, activity, callback);
                            }
                        }
                    }, error -> {
                        if (index >= permItems.size()) {
                            callback.onDenied();
                        } else {
                            EventBus.getDefault().post(new CallEventMessage(601, permissionDescriptions.get(permItems.get(index))));
                            requestPermissionsInOrder(permItems, activity, callback);
                        }
                    });
        }
    }
    
    /**
     * 判断所有权限是否已开启
     *
     * @param permissions 权限keys
     * @return true已开启，false未开启
     */
    public static boolean areAllGranted(List<String> permissions, Context context) {
        // Stops at the first permission not granted; an empty list yields true.
        for (String perm : permissions) {
            if (!isPermissionGranted(perm, context)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * 判断指定权限是否需要展示权限说明
     *
     * @param permission
     * @param activity
     * @return true需要展示权限说明
     */
    public static boolean shouldShowRationale(String permission, Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }


    /**
     * 获取未开启且不再询问的权限描述
     *
     * @return 权限描述, 或空列表
     */
    public static List<String> getDeniedPermissionNames(Activity activity) {
        // Same filter as getUngrantedPermissions, but it collects display labels as HashMap keys
        // so names sharing a label collapse. For example, ungranted READ_ and
        // WRITE_EXTERNAL_STORAGE without a rationale yield one "存储" entry. Result order follows
        // HashMap keys.
        List<String> permissions = new ArrayList<>();
        Map<String, Object> nowPerms = new HashMap<>();
        if (activity == null) {
            return permissions;
        }
        List<String> permKeys = getAllPermissions();
        for (String permission : permKeys) {
            int checkResult = PermissionChecker.checkSelfPermission(CallShowApplication.getContext(), permission);
            if (checkResult != PermissionChecker.PERMISSION_GRANTED) {
                boolean neverAsk = !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                if (neverAsk) {
                    // 去重
                    nowPerms.put(getPermissionLabel(permission), null);
                }
            }
        }
        permissions.addAll(nowPerms.keySet());
        return permissions;
    }

    /**
     * 获取权限对应的描述
     *
     * @param permission
     * @return
     */
    public static String getPermissionLabel(String permission) {
        // Several permissions share one label: both storage names, the four phone-info names and
        // both call-log names. Anything unlisted returns "未知权限", and a null argument throws
        // NullPointerException from the String switch. The labels feed getPermissionIconRes and
        // getDeniedPermissionNames.
        String label = "未知权限";
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                label = "存储";
                break;
            case  Manifest.permission.SEND_SMS:
                label = "发送短信";
                break;
            case  Manifest.permission.ACCESS_FINE_LOCATION:
            case  Manifest.permission.ACCESS_COARSE_LOCATION:
                label = "定位";
                break;
            case Manifest.permission.RECORD_AUDIO:
                label = "录音";
                break;
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
            case Manifest.permission.ANSWER_PHONE_CALLS:
            case Manifest.permission.READ_PHONE_NUMBERS:
            case Manifest.permission.READ_PHONE_STATE:
                label = "获取手机信息";
                break;
            case Manifest.permission.CAMERA:
                label = "使用相机";
                break;
            case Manifest.permission.GET_ACCOUNTS:
                label = "读取手机账户";
                break;
            case Manifest.permission.CALL_PHONE:
                label = "拨打电话";
                break;
            case Manifest.permission.WRITE_CALL_LOG:
            case Manifest.permission.READ_CALL_LOG:
                label = "读写通话记录";
                break;
            case Manifest.permission.WRITE_CONTACTS:
                label = "修改联系人";
                break;
            case Manifest.permission.READ_CONTACTS:
                label = "读取联系人";
                break;
            case Manifest.permission.WRITE_CALENDAR:
            case Manifest.permission.READ_CALENDAR:
                label = "访问日历";
                break;
            default:
                ;
                break;
        }
        return label;
    }

    /**
     * Two-outcome callback used by the combined and sequential request methods.
     */
    public interface SimpleCallback{
        void onGranted();
        void onDenied();
    }
    
    /**
     * Per-permission listener for requestPermissionsWithCallback; the result passed may be null.
     */
    public interface PermissionResultListener {
        void onGrantedResult(PermissionResult result);
        void onDeniedResult(PermissionResult result);
    }

    /**
     * Three-outcome callback for requestAllPermissionsForResult.
     */
    public interface PermissionCallback{
        void onGranted();
        void onDenied();
        // 不再询问
        void onNeverAskAgain();
    }

    /**
     * Group-level check; a key that is not a group in groupPermissions reports true.
     */
    public static boolean hasPermission(String gpKey, Context context) {
        return isGroupGranted(gpKey, context);
    }

    /**
     * Delegates unchanged to requestAllPermissionsForResult.
     */
    public static void requestPermissionsWithResult(final FragmentActivity activity, final PermissionCallback callback) {
        requestAllPermissionsForResult(activity, callback);
    }

}
