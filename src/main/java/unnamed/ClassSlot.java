package unnamed;

import java.util.Calendar;
import java.util.Comparator;

/**
 * One window of TimetableScreen's weekly schedule: its day (0 Monday to 6 Sunday, as
 * MiscUtils.dayOfWeekIndex), its name, and its start and end as seconds after midnight. actionArg
 * is the map its "go" travels to (-1 when none) and actionCode what it opens there (-2 nothing).
 */
public class ClassSlot {
    /** Orders slots by their start time (ModeComparator mode 1 compares id). */
    public static final Comparator comparator = new ModeComparator(1);

    public int id;
    public int day;
    public String slotName;
    public int startTime;
    public int endTime;
    public int actionArg;
    public int actionCode;
    public String[] wrappedText;

    public ClassSlot(int day, String slotName, int startTime, int endTime, int actionArg, int actionCode) {
        this.day = day;
        this.slotName = slotName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.actionArg = actionArg;
        this.actionCode = actionCode;
        this.id = startTime;
    }

    /** Whether now is this slot's day and falls between its start (included) and end. */
    public boolean isActive() {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(MiscUtils.currentTime());
        int second = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
        return MiscUtils.dayOfWeekIndex() == this.day && second >= this.startTime && second < this.endTime;
    }
}
