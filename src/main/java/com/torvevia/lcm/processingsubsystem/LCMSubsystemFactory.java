/*
 * Factory that returns a new LCMProcessingSubSystem on every call and keeps no state of its own.
 */
package com.torvevia.lcm.processingsubsystem;

import com.torvevia.js.processingsubsystem.shared.IProcessingSubsystem;
import com.torvevia.js.processingsubsystem.shared.IProcessingSubsystemFactory;

public class LCMSubsystemFactory implements IProcessingSubsystemFactory {

	@Override
	public IProcessingSubsystem newProcessingSubsystem() {
		return new LCMProcessingSubSystem();
	}

}
