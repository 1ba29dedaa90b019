package com.norrinor.core.models;

/**
 * A tournament of the organization lists and the tournament list: the same JSON and members as
 * the tournament of search and careers, under the package these callers name.
 */
public class Tournament extends com.norrinor.network.resultModels.tournaments.Tournament {
}
