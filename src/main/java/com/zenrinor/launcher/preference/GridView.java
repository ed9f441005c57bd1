/*
 * Draws a grid preview of square cells for a given number of lines (vertical count) and rows
 * (horizontal count). onMeasure caches the size. onDraw sizes cells from both axes and takes the
 * smaller so they stay square, spreads the leftover space as equal gaps, then draws rectangles
 * left to right and top to bottom until the next cell no longer fits. setLines and setRows change
 * the counts and redraw.
 */
package com.zenrinor.launcher.preference;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenrinor.launcher.R;

public class GridView extends View{

    /**
     * Static fields are set before instance initialisers, so both gaps start at 15. onDraw
     * overwrites them before use.
     */
    private float horizontalGap = horizontalSpacing;
    private float verticalGap = verticalSpacing;
    private Paint paint;
    private static int verticalSpacing = 15;
    private static int horizontalSpacing = 15;
    private static int defaultLines = 4;
    private static int defaultRows = 4;
    private int lines = defaultLines;
    private int rows = defaultRows;
    private int measuredHeight;
    private int measuredWidth;
    private float cellSize;

    private int contentWidth;
    private int contentHeight;

    public GridView(Context context) {
        super(context);
    }

    public GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        // The paint color comes from R.color.pref_grid_color.
        paint.setColor(context.getResources().getColor(R.color.pref_grid_color));
    }

    private float computeCellHeight(){
        contentHeight = measuredHeight - getPaddingBottom() - getPaddingTop();
        int spacing = verticalSpacing;
        if(lines > 6){
            spacing = 6;
        }
        // This is integer arithmetic, truncated before it becomes a float. With a content height
        // of 300, 4 lines and spacing 15: (300-75)/4 = 56. Above 6 lines, the spacing shrinks to
        // 6. A count of 0 throws ArithmeticException.
        return (contentHeight - (lines + 1) * spacing) / lines;
    }

    private float computeCellWidth(){
        contentWidth = measuredWidth - getPaddingLeft() - getPaddingRight();
        int spacing = horizontalSpacing;
        if(rows > 6){
            spacing = 6;
        }
        // Same rule across: a content width of 400 with 4 rows gives (400-75)/4 = 81.
        return (contentWidth - (rows + 1) * spacing) / rows;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Square cells sized to fit both directions, gaps spread the leftover space
        cellSize = Math.min(computeCellHeight(),computeCellWidth());
        // With 300x400 content and a 4x4 grid, the cell size is min(56,81) = 56. The vertical gap
        // is (300-224)/5 = 15.2 and the horizontal gap is (400-224)/5 = 35.2.
        verticalGap = (contentHeight - lines * cellSize)/(lines + 1);
        horizontalGap = (contentWidth - rows * cellSize) / (rows + 1);

        super.onDraw(canvas);
        float x = getPaddingLeft();
        float y = 0;

        // The loop ends once a cell starting at y would reach the measured height.
        while (y + cellSize < measuredHeight){
            // When the next cell plus its gap would cross the right edge, x returns to 0 and y
            // moves down one cell and one gap.
            if(x + cellSize + horizontalGap > measuredWidth){
                x = 0;
                y = y + cellSize + verticalGap;
            }
            // Checked again because the wrap above may have moved y past the bottom.
            if(y + cellSize < measuredHeight) {
                float left = x + horizontalGap;
                float right = left + cellSize;
                float top = y + verticalGap;
                float bottom = top + cellSize;
                canvas.drawRect(left,top,right,bottom,paint);
                x += cellSize + horizontalGap;
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // onDraw reads these cached sizes, so the view must be measured before it is drawn.
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
    }

    public void setLines(int lines) {
        this.lines = lines;
        invalidate();
    }

    public void setRows(int rows) {
        this.rows = rows;
        invalidate();
    }
}
