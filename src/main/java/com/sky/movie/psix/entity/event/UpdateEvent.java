package com.sky.movie.psix.entity.event;

/**
 * Posted when a work is saved, so the list of works reloads.
 */
public class UpdateEvent {
}
