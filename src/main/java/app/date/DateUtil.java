/*
 * Packs calendar dates into an int of the form yyyyMMdd and unpacks them into DateValue, whose
 * month is 0-based like Calendar's. Zero stands for "no date": decode returns null for it and
 * addOffset returns 0. It also formats second counts as short durations and gives seconds elapsed
 * today.
 */
package app.date;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateUtil
{
	public static class DateValue
	{
    public int	year;
    /**
     * Zero-based (0 to 11), as Calendar.MONTH returns; encode adds 1 and decode subtracts 1.
     */
    public int	month;
    public int	day;
    public int	hour;
    public int	minute;
    public int	second;

		public DateValue( int z )
		{}

		private void reset()
		{
			this.year = 0;
			this.month = 0;
			this.day = 0;
			this.hour = 0;
			this.minute = 0;
			this.second = 0;
		}

		public void setNow()
		{
			reset();
			final Calendar c = Calendar.getInstance();

			year = c.get( Calendar.YEAR );
			// Calendar.MONTH is 0-based, matching the month field's convention.
			month = c.get( Calendar.MONTH );
			day = c.get( Calendar.DAY_OF_MONTH );
			hour = c.get( Calendar.HOUR_OF_DAY );
			minute = c.get( Calendar.MINUTE );
			second = c.get( Calendar.SECOND );
		}

		public void setDate( int day, int month, int year )
		{
			reset();
			this.day = day;
			this.month = month;
			this.year = year;
		}

		public void normalize( boolean normalizeTime )
		{}

		public static int zero()
		{
			return 0;
		}
  }

  // Packs the date as yyyyMMdd, with a 1-based month
  public static int encode( DateValue dv )
  {
    // Each field takes its own decimal slot: month field 0 puts 01 in the middle two digits, so
    // ordering by the int is ordering by date.
    return	dv.year * 10000 + 
            (dv.month + 1) * 100 +
            (dv.day ); 
  }

  public static DateValue decode( int enc )
  {
    if( enc == 0 ) return null;
    try
    {
      final int day = enc % 100;
      // Reads the two middle digits; the 1-based month is turned back to 0-based when passed to
      // setDate.
      final int month = (enc/100 % 100);
      final int year = enc/10000;
      final DateValue res = new DateValue(DateValue.zero());
      res.setDate(day, month-1, year);
      res.normalize(false);
      return res;
    }
    catch (Exception ex)
    {
      ex.getLocalizedMessage();
      return null;
    }
  }

  public static int addOffset( int enc, int days, int months, int years )
  {
    final DateValue dv = decode(enc);
    DateValue dv2;
    if( dv != null )
    {
      final Calendar c = new GregorianCalendar(dv.year, dv.month, dv.day);
      // Days, then months, then years are added in that order; a month step from day 31 is clamped
      // by Calendar to the shorter month's last day, so order changes results.
      if( days != 0 ) c.add(Calendar.DATE, days);
      if( months != 0 ) c.add(Calendar.MONTH, months);
      if( years != 0 ) c.add(Calendar.YEAR, years);
      dv2 = new DateValue(DateValue.zero());
      dv2.setDate(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR));
      dv2.normalize(false);
      return encode( dv2 );
    }
    else
      return 0;
  }

  public static int today()
  {
    final DateValue dv = new DateValue(DateValue.zero());
    dv.setNow();
    return encode(dv);
  }

  public static String formatDuration( int sec, String units )
  {
    if( sec <= 0 ) return "0";
    if( Strings.isEmpty(units) ) units = "hms";
    // Example: 3725 gives hh 1, mm 2, ss 5, returned as "1h 2m" with the default units, since
    // seconds are dropped when hours are shown.
    final int ss = sec % 60;
    final int mm = (sec/60) % 60;
    final int hh = sec/3600;
    // Units need at least three characters (hour, minute, second) or charAt throws.
    final String hourUnit = "" + units.charAt(0);
    final String minuteUnit = "" + units.charAt(1);
    final String secondUnit = "" + units.charAt(2);
    if( hh > 0 )
    {
      return 
          (mm == 0)
      ?
            ( "" + hh + hourUnit)
      :     ( "" + hh + hourUnit + " " + mm + minuteUnit)
         ;
    }
    if( mm > 0 )
    {
      return 
        ( ss == 0 )
        ? "" + mm + minuteUnit
        : ("" + mm + minuteUnit + " " + ss + secondUnit );
    }
    return "" + ss + secondUnit; 
  }

	public static int secondsOfDay()
	{
		final DateValue dv = new DateValue(DateValue.zero());
		dv.setNow();
		// HOUR_OF_DAY is 0 to 23, so the result runs from 0 at midnight.
		return dv.second + 60 * dv.minute + 3600 * dv.hour;
	}
}
