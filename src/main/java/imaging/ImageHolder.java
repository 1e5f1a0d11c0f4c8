/*
 * Wraps an android.media.Image so callers can reach the image itself or its planes through one
 * holder.
 */
package imaging;

import android.media.Image;

public final class ImageHolder {
    public final Image image;

    public ImageHolder(Image image) {
        this.image = image;
    }

    public final Image getImage() {
        return image;
    }

    public final Image.Plane[] getPlanes() {
        return image.getPlanes();
    }
}
