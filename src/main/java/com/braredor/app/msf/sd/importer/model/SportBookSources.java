package com.braredor.app.msf.sd.importer.model;

/** The sports books whose lines the feed gives, in order of preference when lines tie. */
public enum SportBookSources {
    BOVADA, BETONLINE, SPORT888
}
