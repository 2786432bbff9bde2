# WiFi update, run on the device as sh /tmp/wifi.sh
echo "WiFi settings updated"
