// Stand-in for SmartRefreshLayout 1.0.x: a header view that the layout shows while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
