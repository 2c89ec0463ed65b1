/*
 * Feeds an ExpandableListView with permission groups. The header string at index i owns the child
 * list at the same index, and setData replaces both together. Group rows show only the title.
 * Child rows show an icon, a name and an open button, and a click on that button is passed with
 * its PermissionItemInfo to the registered listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obraren.callshow.R;
import com.obraren.callshow.bean.PermissionItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 修复工具的权限列表：分组为"未开启"/"已开启"，未开启的项点击"去开启"
 */
public class PermissionExpandAdapter extends BaseExpandableListAdapter {

    public interface OnPermissionClickListener {
        void onPermissionClick(PermissionItemInfo permissionItemInfo);
    }

    private final Context context;
    private List<String> headers = new ArrayList<>();
    /**
     * Must hold at least one list per header, since getChildrenCount and getChild index it by
     * group position.
     */
    private List<List<PermissionItemInfo>> children = new ArrayList<>();
    private OnPermissionClickListener listener;

    public PermissionExpandAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given lists themselves, not copies, so later edits to them show up only after
     * another notifyDataSetChanged.
     */
    public void setData(List<String> headers, List<List<PermissionItemInfo>> children) {
        this.headers = headers;
        this.children = children;
        notifyDataSetChanged();
    }

    public void setOnPermissionClickListener(OnPermissionClickListener listener) {
        this.listener = listener;
    }

    /**
     * 分组标题的高度（px），与permission_group_item的高度一致
     */
    public int getHeaderHeight() {
        return NavigationBarUtils.dp2px(context, 40);
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public PermissionItemInfo getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are unique only within a group; hasStableIds returns false, so the list does not rely on
     * them.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled row, so every field below is set again on each
        // bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.permission_group_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.permission_child_item, parent, false);
        }
        PermissionItemInfo item = getChild(groupPosition, childPosition);
        ImageView icon = convertView.findViewById(R.id.iv_icon);
        // A resId of 0 leaves the ImageView as it is.
        if (item.resId != 0) {
            icon.setImageResource(item.resId);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.name);
        TextView open = convertView.findViewById(R.id.btn_open);
        // Granted items get a disabled button, so the listener is reached only for items not yet
        // granted.
        open.setText(item.isGranted() ? "已开启" : "去开启");
        open.setEnabled(!item.isGranted());
        // The listener is read at click time, so one set after binding still gets the click; with
        // no listener the click is ignored.
        open.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPermissionClick(item);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
