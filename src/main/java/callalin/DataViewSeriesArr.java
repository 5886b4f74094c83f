/*
 * Holds a public array of three DataViewSeries slots, all null until assigned.
 */
package callalin;

import sbgc.ui.dataview.DataViewSeries;

//#######################################################################
class DataViewSeriesArr
{
    public DataViewSeries[] arr = new DataViewSeries[3];
}
//#######################################################################
