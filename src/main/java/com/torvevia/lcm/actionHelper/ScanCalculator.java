package com.torvevia.lcm.actionHelper;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ScanCalculator {
  
  private String	strScanType = "";
  private Long	lSetHour = 0L;
  private Long	lSetMinute = 0L;
  private Long	lSetWeekDay = 0L;
  private Long	lSetMonthDay = 0L;
  
  public ScanCalculator(String strScanType, String strScanTime) {
    this.strScanType = strScanType;
    // For "Now" the time string is never parsed and may be anything.
    if (!strScanType.equalsIgnoreCase("Now")) {
      splitSetTime(strScanTime);
    }
  }

  public Long calcFrequency() {
    // 1. Get Scan Type
    // 2. Calc Setting Type & Time
    // 3. Calc Frequency
    String			strCurrentTime = "";
    String			strFormat = "";
    Long			lFrequency = 0L;

    // scan type = Now, when type == "Now"
    if(strScanType.equalsIgnoreCase("Now"))
    {
      lFrequency = 0L;
    }
    // scan type = Hourly, when type == "Hourly"
    if(strScanType.equalsIgnoreCase("Hourly"))
    {
      lFrequency = 60L;
    }
    // scan type = Daily, when type == "Daily"
    if(strScanType.equalsIgnoreCase("Daily"))
    {
      // All results are in minutes: 24 × 60 = 1440.
      lFrequency = 24L * 60L;
    }
    // scan type = Weekly, when type == "Weekly"
    if(strScanType.equalsIgnoreCase("Weekly"))
    {
      lFrequency = 7L * 24L * 60L;
    }
    // scan type = Monthly, when type == "Monthly"
    if(strScanType.equalsIgnoreCase("Monthly"))
    {
      // A month counts as 4 weeks here (40320 minutes), while calcDelay wraps month days at the current month's length.
      lFrequency = 4L * 7L * 24L * 60L;
    }

    return lFrequency;
  }
  
  public Long	calcDelay() {
    // 1. Get Scan Type
    // 2. Calc Setting Type & Time
    // 3. Calc Delay
    Long	lDelay = 0L;
    Long	hrDelay = 0L;
    Long	minDelay = 0L;
    Long	dayDelay = 0L;
    
    // scan type = Now, when type == "Now"
    if(strScanType.equalsIgnoreCase("Now"))
    {
      lDelay = 0L;
    }
    // scan type = Hourly, when type == "Hourly"
    if(strScanType.equalsIgnoreCase("Hourly"))
    {
      lDelay = (lSetMinute - Calendar.getInstance().get(Calendar.MINUTE) + 60L) % 60L;
    }
    // scan type = Daily, when type == "Daily"
    if(strScanType.equalsIgnoreCase("Daily"))
    {
      Date 		today = new Date();//format HH to get hours 
      Calendar	cal = Calendar.getInstance(); 
      Format		formatter = new SimpleDateFormat("HH");
      
      String		strHour = formatter.format(today);
      
      int			lCurrentHour = Integer.parseInt(strHour);
      // delay = 24 Hours - (Current Hour - SetHour)
      if(lCurrentHour > lSetHour)
        hrDelay = (24 - (lCurrentHour - lSetHour)) * 60L;
      else
        hrDelay = (lSetHour - lCurrentHour) * 60L;

      // minute
      formatter = new SimpleDateFormat("mm");
      // current minute
      String	strMinute = formatter.format(today);
      int		lCurrentMin = Integer.parseInt(strMinute);
      if(lCurrentMin > lSetMinute) 
        minDelay = -(lCurrentMin - lSetMinute);
      else
        minDelay = (lSetMinute - lCurrentMin); 
      
      lDelay = hrDelay + minDelay;
      if(lDelay < 0)
        lDelay += 24L * 60L;
    }
    // scan type = Weekly, when type == "Weekly"
    if(strScanType.equalsIgnoreCase("Weekly"))
    {
      Calendar	cal = Calendar.getInstance();
      
      Date 		today = new Date();// current local date
      Format		formatter = new SimpleDateFormat("EEEE", Locale.ENGLISH);

      // week day
      // current week day name in EEEE format
      String		strWeek = formatter.format(today);
      // getDay compares English day names, so the formatter uses an English locale.
      int			lCurrentDay = getDay(strWeek);

      // Example: set Monday (2) 08:00, now Wednesday (4) 10:00 gives 5 × 1440 − 120 = 7080
      // minutes.
      if(lCurrentDay > lSetWeekDay)
        dayDelay = (7L - (lCurrentDay - lSetWeekDay)) * 24L * 60L;
      else
        dayDelay = (lSetWeekDay  - lCurrentDay) * 24L * 60L;
      
      // hour
      formatter = new SimpleDateFormat("HH"); 
      // current hour
      String		strHour = formatter.format(today);
      int			lCurrentHour = Integer.parseInt(strHour);
      if(lCurrentHour > lSetHour) 
        hrDelay = -((lCurrentHour - lSetHour) * 60L);
      else
        hrDelay = ((lSetHour - lCurrentHour) * 60L);

      // minute
      formatter = new SimpleDateFormat("mm");
      // current minute
      String	strMinute = formatter.format(today);
      int		lCurrentMin = Integer.parseInt(strMinute);
      if(lCurrentMin > lSetMinute) 
        minDelay = -(lCurrentMin - lSetMinute);
      else
        minDelay = (lSetMinute - lCurrentMin); 
      
      lDelay = dayDelay + hrDelay + minDelay;
      if(lDelay < 0)
        lDelay += 7L * 24L * 60L;
    }
    // scan type = Monthly, when type == "Monthly"
    if(strScanType.equalsIgnoreCase("Monthly"))
    {
      Calendar	cal = Calendar.getInstance();
      
      Date 		today = new Date();// current local date
      Format		formatter = new SimpleDateFormat("dd");

      // month day
      String		strMonth = formatter.format(today);
      int			lCurrentDay = Integer.parseInt(strMonth);
      if(lCurrentDay > lSetMonthDay)
        dayDelay = (cal.getActualMaximum(Calendar.DAY_OF_MONTH) - (lCurrentDay - lSetMonthDay)) * 24L * 60L;
      else	
        dayDelay = (lSetMonthDay - lCurrentDay) * 24L * 60L;
      
      // hour
      formatter = new SimpleDateFormat("HH"); 
      // current hour
      String		strHour = formatter.format(today);
      int			lCurrentHour = Integer.parseInt(strHour);
      if(lCurrentHour > lSetHour) 
        hrDelay = -((lCurrentHour - lSetHour) * 60L);
      else
        hrDelay = ((lSetHour - lCurrentHour) * 60L);

      // minute
      formatter = new SimpleDateFormat("mm");
      // current minute
      String	strMinute = formatter.format(today);
      int		lCurrentMin = Integer.parseInt(strMinute);
      if(lCurrentMin > lSetMinute) 
        minDelay = -(lCurrentMin - lSetMinute);
      else
        minDelay = (lSetMinute - lCurrentMin); 
      
      lDelay = dayDelay + hrDelay + minDelay;
      if(lDelay < 0)
        lDelay += cal.getActualMaximum(Calendar.DAY_OF_MONTH) * 24L * 60L;
    }
    return lDelay;
  }

  private int getDay(String strWeek) {
    int iWeekNum = 0;
    if(strWeek.compareToIgnoreCase("Sunday") == 0)
      iWeekNum = 1;
    if(strWeek.compareToIgnoreCase("Monday") == 0)
      iWeekNum = 2;
    if(strWeek.compareToIgnoreCase("Tuesday") == 0)
      iWeekNum = 3;
    if(strWeek.compareToIgnoreCase("Wednesday") == 0)
      iWeekNum = 4;
    if(strWeek.compareToIgnoreCase("Thursday") == 0)
      iWeekNum = 5;
    if(strWeek.compareToIgnoreCase("Friday") == 0)
      iWeekNum = 6;
    if(strWeek.compareToIgnoreCase("Saturday") == 0)
      iWeekNum = 7;
    return iWeekNum;
  }
  
  /**
   * Expects "Day|Hour|Minute". split always returns at least one element, so fewer than three
   * fields throws an index error. A one-character day is a week day (1 = Sunday … 7 = Saturday);
   * anything longer is a month day, so "05" means the 5th and "5" means Thursday.
   */
  private void splitSetTime(String strSetTime) {
    String[]	arrayEquation = strSetTime.split("\\|"); // Format: Day|Hour|Minute
    if(arrayEquation.length>0) {
      // a single digit is a week day, otherwise a month day
      if(arrayEquation[0].length()==1) {
        lSetWeekDay = Long.parseLong(arrayEquation[0].trim());
      } else {
        lSetMonthDay = Long.parseLong(arrayEquation[0].trim());
      }
      lSetHour = Long.parseLong(arrayEquation[1].trim());
      lSetMinute = Long.parseLong(arrayEquation[2].trim());
    }
  }

}
