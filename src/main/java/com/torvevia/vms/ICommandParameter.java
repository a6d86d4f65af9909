package com.torvevia.vms;

import java.io.Serializable;

/**
 * All VMSPlugin need to implement this interface so that the LCM can
 * uniformly update vms commands
 * ( for example $username -> getUsername() ) 
 * At all places where Command parameter will be 
 * passed we will pass the concrete class of this interface so that parsing will happen 
 * dynamically.
 */
public interface ICommandParameter extends Serializable{

}
