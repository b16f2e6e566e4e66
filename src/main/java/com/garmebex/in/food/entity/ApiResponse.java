package com.garmebex.in.food.entity;

/**
 * The answer of a feedback submission (the train-ticket feedback posts through ApiRequest and reads
 * only whether the request went through, so the answer's fields are not kept).
 */
public class ApiResponse {
}
