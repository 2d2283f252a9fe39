package com.geniteam.roleplayinggame.model;

/** An offer listed in a Godfather category; clicked, it is handled as the Offer it is. */
public class OfferItem extends Offer {
}
