package de.mirorix.iconnav;

/**
 * The icon grid of the layouts ICONGRID and ICONGRIDTRANSPARENT.
 */
public class IconGridFragment extends NavigationGridFragment
{
}
