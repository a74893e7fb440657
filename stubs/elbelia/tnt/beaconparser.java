// Stand-in for the B4A library class beaconparser (compiled into the app's package). The app only constructs it.
package elbelia.tnt;

/**
 * Has no _initialize, which every compiled B4A class module has.
 */
public class beaconparser {
}
