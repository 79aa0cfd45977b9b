package de.mirorix.iconnav;

/**
 * The icon grid of the ADAC layouts ICONGRIDADAC and ICONLISTADAC.
 */
public class AdacIconFragment extends NavigationGridFragment
{
}
