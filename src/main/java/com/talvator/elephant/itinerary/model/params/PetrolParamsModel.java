/*
 * Adds no fields or methods; every value comes from BaseParamsModel.
 */
package com.talvator.elephant.itinerary.model.params;

public class PetrolParamsModel extends BaseParamsModel {
}
