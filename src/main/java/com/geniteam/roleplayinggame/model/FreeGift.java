package com.geniteam.roleplayinggame.model;

/** A Gift as listed in GameState.gifts. */
public class FreeGift extends Gift {
}
