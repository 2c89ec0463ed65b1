// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves in this package:
// a view shown below the content while more of it loads.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
