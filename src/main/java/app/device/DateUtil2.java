package app.device;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates written as yyyy-MM-dd, as the traffic report uses them. */
public class DateUtil2 {

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    /** The Monday of the week that holds date. */
    public static String getWeekStart(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(format().parse(date));
            int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            c.add(Calendar.DAY_OF_MONTH, -back);
            return format().format(c.getTime());
        } catch (ParseException e) {
            return date;
        }
    }

    /** Whether date falls after other; false when either cannot be read. */
    public static boolean isDateAfter(String date, String other) {
        try {
            Date a = format().parse(date);
            Date b = format().parse(other);
            return a.after(b);
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }
}
