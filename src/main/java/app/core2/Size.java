/*
 * Immutable width and height pair in which -1 means unspecified; any other negative value fails
 * the constructor check.
 */
package app.core2;

public final class Size {
    public final int height;
    public final int width;
    public static final Size UNSPECIFIED = new Size(-1, -1);

    static {
        new Size(0, 0);
    }

    public Size(int width, int height) {
        CoreUtils.checkArgument((width == -1 || width >= 0) && (height == -1 || height >= 0));
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Size)) {
            return false;
        }
        Size size = (Size) obj;
        return this.width == size.width && this.height == size.height;
    }

    @Override
    public final int hashCode() {
        int i = this.width;
        // Swaps the width's 16-bit halves, then XORs in the height: Size(2, 3) gives 131072 ^ 3 =
        // 131075.
        return ((i >>> 16) | (i << 16)) ^ this.height;
    }

    @Override
    public final String toString() {
        // Prints, for instance, 1920x1080, or -1x-1 for UNSPECIFIED.
        return this.width + "x" + this.height;
    }
}
