// Stand-in for lib_zxing (com.uuzuche.lib_zxing): camera preview frames are decoded with the real zxing core.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows the camera preview in the layout's first SurfaceView and decodes each preview frame (NV21)
 * until one holds a code, then reports it once through the AnalyzeCallback.
 */
public class CaptureFragment extends Fragment implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private static final String TAG = "CaptureFragment";

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private boolean done;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CaptureFragment() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    public CodeUtils.AnalyzeCallback getAnalyzeCallback() {
        return analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args == null ? -1 : args.getInt(CodeUtils.LAYOUT_ID, -1);
        View view;
        // The stub takes the first SurfaceView found anywhere in the given layout, and without a
        // layout id it shows a bare preview with no viewfinder overlay; lib_zxing inflates its own
        // capture layout in that case and looks up its preview view by id.
        if (layoutId != -1) {
            view = inflater.inflate(layoutId, container, false);
        } else {
            FrameLayout frame = new FrameLayout(inflater.getContext());
            frame.addView(new SurfaceView(inflater.getContext()));
            view = frame;
        }
        SurfaceView surfaceView = findSurface(view);
        if (surfaceView != null) {
            surfaceView.getHolder().addCallback(this);
        }
        return view;
    }

    private static SurfaceView findSurface(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SurfaceView found = findSurface(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
            if (camera == null) {
                Log.e(TAG, "no camera");
                return;
            }
            if (surfaceHolder != null) {
                camera.setPreviewDisplay(surfaceHolder);
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "camera failed: " + e.getMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** One preview frame (NV21, as the camera gives it). */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (done || data == null || cam == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        decodeFrame(data, size.width, size.height);
    }

    /** Decodes a luminance-first (NV21/YUV) frame; reports and stops on the first code found. */
    public boolean decodeFrame(byte[] data, int width, int height) {
        if (done) {
            return false;
        }
        PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            return false;
        } finally {
            reader.reset();
        }
        done = true;
        final Bitmap bitmap = toBitmap(source);
        final String text = result.getText();
        mainHandler.post(() -> {
            if (analyzeCallback != null) {
                analyzeCallback.onAnalyzeSuccess(bitmap, text);
            }
        });
        return true;
    }

    private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
        int[] pixels = source.renderThumbnail();
        int w = source.getThumbnailWidth();
        int h = source.getThumbnailHeight();
        return Bitmap.createBitmap(pixels, 0, w, w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (Exception e) {
                Log.e(TAG, "preview failed: " + e.getMessage());
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }
}
