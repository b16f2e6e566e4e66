package in.garmebex.ads.entities;

/**
 * The ad partner that fills an ad slot (see AdDataStore.getAdPartnerData).
 */
public class AdPartnerData {
}
