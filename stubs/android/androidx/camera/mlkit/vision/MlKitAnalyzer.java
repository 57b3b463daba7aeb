/*
 * Stand-in for CameraX's MlKitAnalyzer (androidx.camera:camera-mlkit-vision, not served here).
 * The real one runs each ML Kit detector on every camera frame and hands their results to the
 * consumer on the given executor. No detector can run here, so a camera frame reports no result
 * (as a failed detection does), and a run hands the analyzer the faces a frame holds with
 * handFaces, which reach the consumer exactly as a detection would.
 */
package androidx.camera.mlkit.vision;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.core.util.Consumer;

import com.google.mlkit.vision.interfaces.Detector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class MlKitAnalyzer implements ImageAnalysis.Analyzer {
    /** The analyzer made last, i.e. the one of the camera session now running. */
    private static MlKitAnalyzer current;

    private final List<Detector<?>> detectors;
    private final Executor executor;
    private final Consumer<Result> consumer;

    public MlKitAnalyzer(List<Detector<?>> detectors, int targetCoordinateSystem, Executor executor,
                         Consumer<Result> consumer) {
        this.detectors = detectors;
        this.executor = executor;
        this.consumer = consumer;
        current = this;
    }

    @Override
    public void analyze(ImageProxy image) {
        image.close();
        deliver(null);
    }

    /** One frame holding these faces, as the face detector would report it. */
    public static void handFaces(List<?> faces) {
        current.deliver(faces);
    }

    private void deliver(Object value) {
        Map<Detector<?>, Object> values = new HashMap<>();
        for (Detector<?> detector : detectors) {
            values.put(detector, value);
        }
        executor.execute(() -> consumer.accept(new Result(values)));
    }

    public static final class Result {
        private final Map<Detector<?>, Object> values;

        Result(Map<Detector<?>, Object> values) {
            this.values = values;
        }

        /** Null when the detector found nothing in the frame. */
        @SuppressWarnings("unchecked")
        public <T> T getValue(Detector<T> detector) {
            return (T) values.get(detector);
        }
    }
}
