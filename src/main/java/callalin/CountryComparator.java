/*
 * Orders Country objects by name using a Collator for the default locale, so the order follows
 * that locale's collation rules rather than raw character codes.
 */
package callalin;

import java.text.Collator;
import java.util.Comparator;

//#######################################################################
class CountryComparator implements Comparator<Country>
{
    private Collator myCollator = Collator.getInstance();

    @Override
    public int compare(Country o1, Country o2)
    {
        return myCollator.compare(o1.getName(), o2.getName());
    }
}
//#######################################################################
