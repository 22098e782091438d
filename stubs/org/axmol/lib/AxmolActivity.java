// Stand-in for the Axmol engine's activity base class (org.axmol.lib.AxmolActivity): it hands the
// activity to AxmolEngine and lays out a plain frame where the engine's GL view would be. No renderer runs.
package org.axmol.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class AxmolActivity extends Activity {
    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxmolEngine.init(this);
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }
}
