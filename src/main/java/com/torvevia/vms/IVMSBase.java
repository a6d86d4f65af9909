package com.torvevia.vms;

/**
 * Common base interface for Access Managers
 *
 */
public interface IVMSBase {

}
