package controller

/**
 * A part of an activity's behaviour that the activity registers and keeps for its lifetime
 * (see ActivityControllerBase.addController).
 */
interface Controller
