/*
 * Draws a row of column tabs for a Message model and keeps a separate item list for each column,
 * so the host's item list holds only the selected column's items. init sizes the table from an
 * explicit width or from the host width, splits that width evenly into columns through a ScrollBar
 * layout, and creates the EntryAnimation for scrolling. draw paints the frame, the highlight for
 * the selected tab and each label. setSelectedRow swaps which column's items the host holds, and
 * addItem fills the per-column lists.
 */
package unnamed;

import java.util.Vector;

public class TextTable extends UiRenderer
{
    public ScrollBar layout;
    public EntryAnimation scrollState;
    public Message model;
    public SchedulerBase host;
    public Vector[] cells;

    /**
     * option1 and option2 are not used. With tableWidth 0 the width is the host width minus 6; for
     * example, host width 306 with 3 labels gives w 300 and columns of 100. Integer division drops
     * any remainder pixels, and an empty labels array throws ArithmeticException.
     */
    public void init( Message source, int posX, int posY, int tableWidth, int option1, int option2, SchedulerBase owner, boolean shifted )
    {
        int w;
        if ( tableWidth == 0 )
        {
            w = owner.width - 6;
        }
        else
        {
            w = tableWidth;
        }

        int columnWidth = w / source.labels.length;
        this.x = (short)posX;
        this.y = (short)(posY - 1);
        setSize( w, 23 );
        this.host = owner;
        this.model = source;
        this.layout = new ScrollBar( (byte)0, 2, 2, w, 20, columnWidth, source.labels.length );
        if ( !shifted )
        {
            this.scrollState = new EntryAnimation( 0, 0, 0, 2, (byte)7, source.labels.length );
        }
        else
        {
            this.scrollState = new EntryAnimation( 0, 0, 25, 2, (byte)7, source.labels.length );
        }

        // cells holds one vector per label, so addItem and setSelectedRow need column indices
        // below the label count.
        this.cells = new Vector[source.labels.length];

        for ( int i = 0; i < this.cells.length; i++ )
        {
            this.cells[i] = new Vector( );
        }
    }

    public int columnCount( )
    {
        return model.labels.length;
    }

    /**
     * Saves the current translation, draws relative to the host's position and restores the saved
     * translation before returning.
     */
    public void draw( Graphics g )
    {
        int savedX = g.translateX;
        int savedY = g.translateY;
        int left = x + ((Point3)host).x;
        int top = y + ((Point3)host).y;
        g.resetTransform( );
        g.translate( left, top );
        SpriteRenderer.drawFramed( g, 644, 645, 0, -1, this.width, 29 );
        ScrollBar bar = layout;
        int step;
        int extent;
        // Fewer than two visible columns get a full-width highlight. Otherwise the highlight
        // starts at itemSize * selectedIndex; the last column uses the remaining width, so
        // division slack ends up there. Example: width 301, itemSize 100, index 2 gives start 200
        // and extent 101.
        if ( bar.visibleCount < 2 )
        {
            SpriteRenderer.drawFramed( g, 673, 674, 0, -1, this.width, 29 );
        }
        else if ( model.selectedIndex == 0 )
        {
            step = bar.itemSize;
            SpriteRenderer.drawBar( g, 673, 674, step * model.selectedIndex, -1, step, 29 );
        }
        else if ( model.selectedIndex == bar.visibleCount - 1 )
        {
            step = layout.itemSize;
            extent = this.width - step * model.selectedIndex;
            SpriteRenderer.drawLabeled( g, 673, 674, step * model.selectedIndex, -1, extent, 29 );
        }
        else
        {
            step = bar.itemSize;
            SpriteRenderer.drawPlain( g, 673, 674, step * model.selectedIndex, -1, step, 29 );
        }

        ScrollBar tabs = layout;
        int baseX = x + ((Point3)host).x;
        int baseY = y + ((Point3)host).y;
        short barWidth = tabs.width;
        short barHeight = tabs.height;
        int barX = baseX + tabs.x;
        int barY = baseY + tabs.y;
        g.resetTransform( );
        g.translate( barX, barY );
        int column = 0;

        while ( true )
        {
            ScrollBar current = layout;
            // After the last visible column, the clip is reset to the full screen if the animation
            // is running or the labels are wider than the table minus 4.
            if ( column >= current.visibleCount )
            {
                if ( scrollState.running || model.labels.length * current.itemSize > this.width - 4 )
                {
                    g.resetTransform( );
                    g.translate( 0, 0 );
                    g.setClip( 0, 0, GameDataManager.getInstance( ).screenWidth, GameDataManager.getInstance( ).screenHeight );
                }

                g.resetTransform( );
                g.translate( savedX, savedY );
                return;
            }

            String label = model.labels[column];
            if ( host instanceof PuzzleScreen )
            {
                short[] counts = model.counts;
                // On a PuzzleScreen host, only column 1 shows its positive count in parentheses,
                // as in label (3).
                if ( counts != null && counts[column] > 0 && column == 1 )
                {
                    String prefix = StringUtil.concat( label, " (" );
                    label = StringConcat3.concat(prefix, String.valueOf(model.counts[column]), ")");
                }
            }

            if ( column == 0 )
            {
                step = 2;
            }
            else
            {
                step = 0;
            }

            // Labels shift 2 pixels right in the first column and 2 left in the last; with a
            // single column, the last-column rule wins.
            if ( column == layout.visibleCount - 1 )
            {
                step = -2;
            }

            // Each label is centred on its column. The pending column is drawn one pixel right of
            // and one below the others, and other columns share the selected label's position but
            // pass a different colour argument.
            if ( column == model.selectedIndex )
            {
                int textX = this.layout.itemSize * column + step - 1;
                TextDrawer.drawWithFont( Graphics.getFont( ), g, label, textX + this.layout.itemSize / 2, 10, 2, -815846400, 10526881 );
            }
            else if ( column == this.layout.pendingIndex )
            {
                extent = this.layout.itemSize * column + step;
                TextDrawer.drawWithFont( Graphics.getFont( ), g, label, extent + this.layout.itemSize / 2, 11, 2, -1084281856, 10526881 );
            }
            else
            {
                extent = this.layout.itemSize * column + step - 1;
                TextDrawer.drawWithFont( Graphics.getFont( ), g, label, extent + this.layout.itemSize / 2, 10, 2, -1084281856, 10526881 );
            }

            ++column;
        }
    }

    public TextTable( Message source, int posX, int posY, int tableWidth, int option1, int option2, SchedulerBase owner )
    {
        init( source, posX, posY, tableWidth, option1, option2, owner, false );
    }

    public TextTable( Message source, int posX, int posY, int tableWidth, int option1, int option2, SchedulerBase owner, boolean shifted )
    {
        init( source, posX, posY, tableWidth, option1, option2, owner, shifted );
    }

    /**
     * Removes every column's items from the host's item list, then adds back those of the new
     * column. index must be a valid column.
     */
    public void setSelectedRow( int index )
    {
        model.selectedIndex = index;

        int i;
        for ( i = 0; i < cells.length; ++i )
        {
            for ( int j = 0; j < cells[i].size( ); ++j )
            {
                host.items.removeElement( cells[i].elementAt( j ) );
            }
        }

        for ( i = 0; i < cells[model.selectedIndex].size( ); ++i )
        {
            host.items.addElement( cells[model.selectedIndex].elementAt( i ) );
        }
    }

    public int bottom( )
    {
        return y + height;
    }

    public Event createCell( )
    {
        return layout.createItemAt( this.model.id, x, y, host );
    }

    public void addItem( Component2 component, int column )
    {
        cells[column].addElement( component );
    }

    public void refreshLayout( )
    {
        layout.clampScroll( );
        scrollState.update( );
    }

    /**
     * Appends the items of all columns in column order, whichever column is selected.
     */
    public void collectItems( Vector out )
    {
        for ( int i = 0; i < cells.length; ++i )
        {
            for ( int j = 0; j < cells[i].size( ); ++j )
            {
                out.addElement( cells[i].elementAt( j ) );
            }
        }
    }
}
