/*
 * Shows a bordered popup with two countdown lines and three fixed text lines. It unregisters
 * itself from its listener once five seconds pass without a child event.
 */
package unnamed;

import java.util.Vector;

public class CountdownScreen extends PopupPanel
{
    public long lastUpdate;

    public CountdownScreen( final int padding, final SchedulerBase absenceHandler )
    {
        this.listener = absenceHandler;
        this.setPosition( 190, 90 );
        // The width leaves a margin of this.x on both sides of the screen, and the height is the
        // padding argument.
        setSize( GameDataManager.getInstance().screenWidth - 2 * this.x, padding );
        lastUpdate = MiscUtils.currentTime();
    }

    public Vector createButtons()
    {
        return null;
    }

    @Override
    public void draw( final Graphics g )
    {
        fillBorderedRect( g, 0, 0, this.width, this.height, 0xdb343434, 0xfffde5a3 );
        // Remaining time is capacity minus the ticks since elapsedTicks. For example, capacity
        // 60000 with 15000 elapsed gives 45000.
        final long capacity = GameSession.getInstance().capacity - ( MiscUtils.currentTime() - GameSession.getInstance().elapsedTicks );
        long negCapOffset = 0;
        // Any overrun past zero is taken off the heading. With capacity -2000 and heading 10000,
        // the first line shows 0 and the second shows 8000. Both values are clamped at zero before
        // display.
        if( capacity < 0 )
        {
            negCapOffset = 0 - capacity;
        }
        final long zeroCap = capacity >= 0 ? capacity : 0;
        final long heading = GameSession.getInstance().heading - negCapOffset;
        final long zeroHeading = heading >= 0 ? heading : 0;
        // Values are divided by 1000 into whole seconds before formatting.
        TextDrawer.drawReturningHeight( TextDrawer.instance0, g, GameTextStrings.RemainingLabel + MiscUtils.formatDurationText( (int) ( zeroCap / 1000 ) ), 6, 15, 0, 0xfff8fcf6, 0xff000000 );
        TextDrawer.drawReturningHeight( TextDrawer.instance0, g, GameTextStrings.HeadingLabel + MiscUtils.formatDurationText( (int) ( zeroHeading / 1000 ) ), 6, 30, 0, 0xfff8fcf6, 0xff000000 );
        TextDrawer.drawReturningHeight( TextDrawer.instance0, g, GameTextStrings.Line3Label, 6, 45, 0, 0xfff8fcf6, 0xff000000 );
        TextDrawer.drawReturningHeight( TextDrawer.instance0, g, GameTextStrings.Line4Label, 6, 60, 0, 0xfff8fcf6, 0xff000000 );
        TextDrawer.drawReturningHeight( TextDrawer.instance0, g, GameTextStrings.Line5Label, 6, 75, 0, 0xfff8fcf6, 0xff000000 );
    }

    @Override
    public void update() {
        // Five seconds after construction or after the last child event, the popup removes itself.
        if (MiscUtils.currentTime() - this.lastUpdate >= 5000) {
            this.listener.unregister( this );
        }
    }

    @Override
    public void onChildEvent( final Event event, int param1, int y ) {
        // Any child event restarts the five-second idle timer.
        this.lastUpdate = MiscUtils.currentTime();
    }
}
