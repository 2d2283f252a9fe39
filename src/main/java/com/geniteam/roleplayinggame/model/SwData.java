package com.geniteam.roleplayinggame.model;

import java.io.Serializable;

/** The record EncryptedDataStore seals into DokaSwFile.dat. */
public class SwData implements Serializable {
}
