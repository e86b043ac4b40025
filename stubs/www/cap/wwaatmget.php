<?xml version="1.0" encoding="UTF-8"?>
<feed xmlns="http://www.w3.org/2005/Atom" xmlns:cap="urn:oasis:names:tc:emergency:cap:1.1">
  <title>Current Watches, Warnings and Advisories</title>
  <entry>
    <title>Winter Storm Warning</title>
    <link href="http://alerts.weather.gov/cap/IL1.xml?x=IL1"/>
    <cap:event>Winter Storm Warning</cap:event>
    <cap:urgency>Expected</cap:urgency>
  </entry>
  <entry>
    <title>Wind Advisory</title>
    <link href="http://alerts.weather.gov/cap/IL2.xml?x=IL2"/>
    <cap:event>Wind Advisory</cap:event>
    <cap:urgency>Immediate</cap:urgency>
  </entry>
  <entry>
    <title>Special Weather Statement</title>
    <link href="http://alerts.weather.gov/cap/IL3.xml?x=IL3"/>
    <cap:event>Special Weather Statement</cap:event>
  </entry>
</feed>
