package de.mirorix.iconnav;

/**
 * The icon grid of the layouts ICONGRIDVERTICAL and ICONGRIDVERTICALTRANSPARENT.
 */
public class VerticalIconGridFragment extends NavigationGridFragment
{
}
