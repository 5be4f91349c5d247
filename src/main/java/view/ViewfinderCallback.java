package view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * A simple callback object that delegates its calls to {@link ViewfinderView}.
 * 
 */
public final class ViewfinderCallback implements ResultPointCallback {

    private final ViewfinderView viewfinderView;

    public ViewfinderCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public final void foundPossibleResultPoint(ResultPoint point) {
        viewfinderView.addPossibleResultPoint(point);
    }
}
