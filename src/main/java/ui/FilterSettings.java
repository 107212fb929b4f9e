/*
 * Plain mutable holder for the result filter, which FilterDialog loads into its controls and
 * overwrites on OK.
 */
package ui;

import java.util.Calendar;

/**
 * The result filter: by file type and by modification date. Months count from 0 as in Calendar.
 */
public final class FilterSettings {
    public boolean byType;
    public boolean xlsx;
    public boolean xls;
    public boolean doc;
    public boolean docx;
    public boolean ppt;
    public boolean pptx;
    public boolean wri;
    public boolean pdf;
    public boolean txt;
    public boolean csv;
    public boolean html;
    public boolean rtf;
    public boolean other;
    /**
     * Starts as empty, not null, and FilterDialog calls isEmpty on it.
     */
    public String otherTypes = "";
    public boolean byDate;
    public int fromYear;
    public int fromMonth;
    public int fromDay;
    public int toYear;
    public int toMonth;
    public int toDay;

    /**
     * Clears every type flag and the other-types text, turns both filters off, and sets both ends
     * of the date range to today in the default Calendar, with a 0-based month.
     */
    public void reset() {
        byType = false;
        xlsx = xls = doc = docx = ppt = pptx = wri = pdf = txt = csv = html = rtf = other = false;
        otherTypes = "";
        byDate = false;
        Calendar today = Calendar.getInstance();
        fromYear = toYear = today.get(Calendar.YEAR);
        fromMonth = toMonth = today.get(Calendar.MONTH);
        fromDay = toDay = today.get(Calendar.DAY_OF_MONTH);
    }
}
