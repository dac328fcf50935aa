/*
 * Declaration order follows model year, so the ordinals rise with the generation.
 */
package unnamed;

/**
 * TV generations by how the app connects to them: model years 2010-2013 through rccore, 2014-2015
 * with PIN pairing, 2016 and 2017 on from over the multiscreen channel.
 */
public enum TvModelGeneration {
    ELEVENTHIRTEEN,
    FOURTEENFIFTEEN,
    SIXTEEN,
    SEVENTEEN
}
