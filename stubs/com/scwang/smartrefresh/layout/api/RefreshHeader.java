// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves in this package:
// a view shown above the content while it refreshes.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
