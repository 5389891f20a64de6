/**
 * Stand-in for the addapp pickers library (not served): a county.
 */
package cn.addapp.pickers.entity;

public class County extends Area {
}
