/*
 * Lets the user draw a signature with a finger (signature_view) and confirm it; the listener gets
 * the drawing as a base64 PNG. Clear starts over.
 */
package com.jz.klikkami.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jz.klikkami.R;

import java.io.ByteArrayOutputStream;

public class SignEditDialog extends BaseDialog {

    public interface SignatureDialogListener {
        void onSignatureConfirmed(String signature);
    }

    public SignEditDialog(Context context, SignatureDialogListener listener) {
        super(context, false);
        init();
        // The pad is created in code and added to the signature_view frame; the confirm handler
        // below captures only the pad's own area.
        PadView pad = new PadView(context);
        ((FrameLayout) findViewById(R.id.signature_view)).addView(pad);
        findViewById(R.id.btn_clear).setOnClickListener(v -> pad.clear());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // Before layout the pad can measure 0 by 0, and createBitmap throws on a zero side, so
            // each side is raised to at least 1 pixel. The new ARGB_8888 bitmap starts
            // transparent, so only the strokes are opaque in the image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(pad.getWidth(), 1), Math.max(pad.getHeight(), 1), Bitmap.Config.ARGB_8888);
            pad.draw(new Canvas(bitmap));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The dialog is dismissed before the listener gets the signature.
            dismiss();
            // NO_WRAP keeps the base64 text on one line, with no line breaks.
            listener.onSignatureConfirmed(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_signature;
    }

    /** The drawing surface: each touch stroke adds to one path. */
    static class PadView extends View {
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PadView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
        }

        void clear() {
            path.reset();
            invalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A DOWN starts a new subpath with moveTo, so separate strokes are not joined; every
            // other action, MOVE and UP included, extends the current stroke to the touch point.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true claims the gesture, so the MOVE and UP events that follow a DOWN
            // reach this view.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }
}
