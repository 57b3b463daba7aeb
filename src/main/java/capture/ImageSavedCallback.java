/*
 * Passes the outcome of a CameraX photo capture to a Listener, together with the file the photo
 * was to be written to.
 */
package capture;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import java.io.File;

public class ImageSavedCallback implements ImageCapture.OnImageSavedCallback {
    private final Listener listener;
    private final File file;

    public ImageSavedCallback(Listener listener, File file) {
        this.listener = listener;
        this.file = file;
    }

    @Override
    public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
        listener.onImageSaved(file);
    }

    @Override
    public void onError(ImageCaptureException exception) {
        listener.onError(file, exception);
    }

    public interface Listener {
        void onImageSaved(File file);

        void onError(File file, Exception e);
    }
}
