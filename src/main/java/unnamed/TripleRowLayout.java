/*
 * Visitor that places up to three parts in a row on the Canvas passed to apply. An optional start
 * part goes at x 0, a required center part goes at centerOffset plus centerShift, and an optional
 * end part is right-aligned to rowWidth. Each vertical offset is half the space left over from
 * height.
 */
package unnamed;

public final class TripleRowLayout implements Visitor {
    public final int height;
    public final int centerOffset;
    public final LayoutPart endPart;
    public final int startHeight;
    public final LayoutPart centerPart;
    public final int endHeight;
    public final LayoutPart startPart;
    public final int centerShift;
    public final int rowWidth;

    public TripleRowLayout(int height,
                           int startHeight,
                           LayoutPart centerPart,
                           int endHeight,
                           LayoutPart startPart,
                           int centerOffset,
                           int centerShift,
                           LayoutPart endPart,
                           int rowWidth) {
        this.height = height;
        this.startHeight = startHeight;
        this.centerPart = centerPart;
        this.endHeight = endHeight;
        this.startPart = startPart;
        this.centerOffset = centerOffset;
        this.centerShift = centerShift;
        this.endPart = endPart;
        this.rowWidth = rowWidth;
    }

    @Override
    public final Object apply(Object value) {
        Canvas canvas = (Canvas) value;
        int height = this.height;
        int startSpace = height - this.startHeight;
        // Leftover space is clamped at zero before halving: height 40 and startHeight 10 give 15,
        // while startHeight 50 gives 0.
        int startY = (startSpace < 0 ? 0 : startSpace) / 2;
        LayoutPart centerPart = this.centerPart;
        // Unlike the other two offsets this one is not clamped, so a part taller than the row gets
        // a negative offset.
        int centerY = (height - centerPart.height) / 2;
        int endSpace = height - this.endHeight;
        int endY = (endSpace < 0 ? 0 : endSpace) / 2;

        LayoutPart startPart = this.startPart;
        if (startPart != null) {
            Canvas.place(canvas, startPart, 0, startY);
        }

        Canvas.place(canvas, centerPart, this.centerOffset + this.centerShift, centerY);
        LayoutPart endPart = this.endPart;
        if (endPart != null) {
            // Subtracting the part's width puts its right edge at rowWidth, e.g. rowWidth 100 and
            // width 30 give x 70.
            Canvas.place(canvas, endPart, this.rowWidth - endPart.width, endY);
        }

        return Unit.INSTANCE;
    }
}
