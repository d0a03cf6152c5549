// Stand-in for Forge's Event: the base of the events posted on the mod bus.
package net.minecraftforge.eventbus.api;

public class Event {
}
