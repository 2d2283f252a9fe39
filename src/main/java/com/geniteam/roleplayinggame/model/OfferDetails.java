package com.geniteam.roleplayinggame.model;

/** An offer as held in GameState.offers, keyed by its id. */
public class OfferDetails extends Offer {
}
