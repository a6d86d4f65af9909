/*
 * Joins the execute operation with the CORBA object type so references can cross the ORB.
 */
package com.torvevia.lcm.service.promotionocca2.generated;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public interface LCMPromotionServiceOCCA2 extends LCMPromotionServiceOCCA2Operations, com.crystaldecisions.thirdparty.org.omg.CORBA.Object, IDLEntity
{
} // interface LCMPromotionServiceOCCA2
