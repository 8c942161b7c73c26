package nortavan.com.motorinspection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static boolean isExpired(String expireDateStr) {
        try {
            // Parse the input expireDate from "01-NOV-23" format
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy", Locale.US);
            Date expireDate = sdf.parse(expireDateStr);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(expireDate); // Set the expire date

            // Add 1 day to the expire date to include the whole day in the range
            calendar.add(Calendar.DAY_OF_YEAR, 1);

            // Get the end of the current day (23:59:59.999)
            Calendar endOfNextDay = Calendar.getInstance();
            endOfNextDay.set(Calendar.HOUR_OF_DAY, 23);
            endOfNextDay.set(Calendar.MINUTE, 59);
            endOfNextDay.set(Calendar.SECOND, 59);
            endOfNextDay.set(Calendar.MILLISECOND, 999);

            // Check if the end of the current day is after the day following the expire date
            return endOfNextDay.getTime().after(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return false; // Unparseable dates count as not expired
        }
    }
}
