/*
 * Visitor that places up to three parts on the Canvas passed to apply. An optional top part goes
 * at x 0, a required left part goes at centerOffset plus centerShift, and an optional bottom part
 * is right-aligned to bottomLimit. Each vertical offset is half the space left over from width.
 */
package unnamed;

public final class TripleRowLayout implements Visitor {
    public final int width;
    public final int centerOffset;
    public final LayoutPart bottomPart;
    public final int leftInset;
    public final LayoutPart leftPart;
    public final int rightInset;
    public final LayoutPart topPart;
    public final int centerShift;
    public final int bottomLimit;

    public TripleRowLayout(int width,
                           int leftInset,
                           LayoutPart leftPart,
                           int rightInset,
                           LayoutPart topPart,
                           int centerOffset,
                           int centerShift,
                           LayoutPart rightPart,
                           int bottomLimit) {
        this.width = width;
        this.leftInset = leftInset;
        this.leftPart = leftPart;
        this.rightInset = rightInset;
        this.topPart = topPart;
        this.centerOffset = centerOffset;
        this.centerShift = centerShift;
        // The constructor's rightPart argument is stored as bottomPart.
        this.bottomPart = rightPart;
        this.bottomLimit = bottomLimit;
    }

    @Override
    public final Object apply(Object value) {
        Canvas canvas = (Canvas) value;
        int width = this.width;
        int topSpace = width - this.leftInset;
        // Leftover space is clamped at zero before halving: width 40 and leftInset 10 give 15,
        // while leftInset 50 gives 0.
        int topY = (topSpace < 0 ? 0 : topSpace) / 2;
        LayoutPart leftPart = this.leftPart;
        // Unlike the other two offsets this one is not clamped, so a part taller than width gets a
        // negative offset.
        int leftY = (width - leftPart.height) / 2;
        int bottomSpace = width - this.rightInset;
        int bottomY = (bottomSpace < 0 ? 0 : bottomSpace) / 2;

        LayoutPart topPart = this.topPart;
        if (topPart != null) {
            Canvas.place(canvas, topPart, 0, topY);
        }

        Canvas.place(canvas, leftPart, this.centerOffset + this.centerShift, leftY);
        LayoutPart bottomPart = this.bottomPart;
        if (bottomPart != null) {
            int partWidth = bottomPart.width;
            // Subtracting the part's width puts its right edge at bottomLimit, e.g. limit 100 and
            // width 30 give x 70.
            Canvas.place(canvas, bottomPart, this.bottomLimit - partWidth, bottomY);
        }

        return Unit.INSTANCE;
    }
}
