package de.mirorix.community;

/**
 * The form CommunityActivity opens with (extra "FIRST_FRAGMENT").
 */
public enum CommunityFragmentType
{
	REGISTER, LOGIN
}
